package ej.easyjoy.nnfileimport.open

import android.content.Context
import android.net.Uri

/**
 * 将应用自身的 FileProvider uri 解码为外部 files 下的绝对路径。
 */
object ProviderPaths {
    /**
     * 当 [uri] 的 path 以 `/external-path` `/external_storage_root/` `/external_files_path/` 之一开头时，
     * 把该前缀替换为 `getExternalFilesDir(null)` 的路径。
     * 其他 uri 原样返回其 path。
     * @return 解析后的路径；path 为空或异常时返回空串。
     */
    fun uriToPath(context: Context, uri: Uri): String {
        return try {
            var path = uri.path ?: return ""
            val dataDir = context.getExternalFilesDir(null)!!.path + "/"
            when {
                path.startsWith("/external-path") -> {
                    path = path.replace("/external-path/", dataDir)
                }
                path.startsWith("/external_storage_root/") -> {
                    path = path.replace("/external_storage_root/", dataDir)
                }
                path.startsWith("/external_files_path/") -> {
                    path = path.replace("/external_files_path/", dataDir)
                }
            }
            path
        } catch (e: Exception) {
            ""
        }
    }
}
