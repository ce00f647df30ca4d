/*
 * Supplies the rows of a home-screen widget's list. The service installs its config when it is
 * built and gives each widget instance its own factory, keyed by app widget id. The factory
 * reloads that widget's note in onDataSetChanged. getViewAt then builds one RemoteViews per item,
 * based on its type. Recorder rows read the playback state kept in NnWidgetAudioPlayerService's
 * companion. Click targets get only fill-in intents, which merge into a pending-intent template
 * set on the collection.
 */
package ej.easyjoy.nnnotewidget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.widget.RemoteViews
import android.widget.RemoteViewsService

abstract class NnNoteWidgetService(config: NnNoteWidgetConfig) : RemoteViewsService() {

    init {
        // Runs at construction, so NnNoteWidget.config is set before any factory's checker or
        // recorder rows read its actions.
        NnNoteWidget.install(config)
    }

    /**
     * 数据都在这里分配
     */
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        val context = applicationContext
        // A missing extra yields 0, and that value is still passed on to
        // NoteWidgetRenderer.contentOf.
        val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
        return ListRemoteViewsFactory(context, appWidgetId)
    }


    class ListRemoteViewsFactory(private val context: Context, private val appWidgetId: Int) :
        RemoteViewsFactory {


        /**
         * Holds data.id from the last refresh; checker rows get a click intent only while both
         * this and the item id are non-empty.
         */
        private var id = ""

        private var items: List<NoteItemWidget> = emptyList()

        /**
         * Values may be null, so containsKey is what tells a cached failed load apart from a path
         * never loaded.
         */
        private val bitmaps = HashMap<String, Bitmap?>()


        override fun onCreate() {

        }

        /**
         * getViewAt returns four row layouts: checker, recorder, picture and text. The count must
         * not be lower than the number of distinct layouts, or the host cannot recycle rows.
         */
        override fun getViewTypeCount(): Int {
            return 4
        }

        override fun getLoadingView(): RemoteViews {
            return RemoteViews(context.packageName, R.layout.nn_widget_row_loading)
        }

        override fun getViewAt(position: Int): RemoteViews? {
            // A position past the end of the list, or an unknown item type, returns null instead
            // of throwing.
            val i = items.getOrNull(position) ?: return null
            return when (i.type) {
                NoteItemWidgetType.TYPE_CHECKER -> checker(i)
                NoteItemWidgetType.TYPE_RECORDER -> recorder(i)
                NoteItemWidgetType.TYPE_PICTURE -> picture(i)
                NoteItemWidgetType.TYPE_TEXT -> RemoteViews(context.packageName, R.layout.nn_widget_row_text).also { views ->
                    views.setTextViewText(R.id.content_view, i.content)
                }
                else -> null
            }
        }

        private fun checker(item: NoteItemWidget): RemoteViews {
            val views = RemoteViews(context.packageName, R.layout.nn_widget_row_checker).apply {
                val drawableRes = if (item.isChecked) {
                    R.mipmap.nn_widget_checker_checked_icon
                } else {
                    R.mipmap.nn_widget_checker_uncheck_icon
                }
                setImageViewResource(R.id.check_view, drawableRes)
                setTextViewText(R.id.content_view, item.content)

                //设置跳转，这里设置的是fillInIntent
                if (item.id.isNotEmpty() && id.isNotEmpty()) {
                    // The extras use literal keys that the receiver of checkerToggle has to match:
                    // the item id and this widget's app widget id.
                    val fillInIntent = Intent().setAction(NnNoteWidget.config.actions.checkerToggle)
                        .putExtra("note_widget_item_id_key", item.id)
                        .putExtra("note_widget_app_id_key", appWidgetId)
                    setOnClickFillInIntent(R.id.root_view, fillInIntent)
                }
            }
            return views
        }

        /**
         * Bitmaps are cached per path, failed loads included.
         */
        private fun picture(item: NoteItemWidget): RemoteViews {
            val views = RemoteViews(context.packageName, R.layout.nn_widget_row_picture).apply {
                // For example, the first row with path "a.png" loads it and stores the result.
                // Later rebuilds reuse that entry, even a null one, until onDataSetChanged drops
                // the path.
                val bitmap = if (bitmaps.containsKey(item.path)) {
                    bitmaps[item.path]
                } else {
                    NoteWidgetBitmaps.load(item.path).apply {
                        bitmaps[item.path] = this
                    }
                }
                if (bitmap != null) {
                    setImageViewBitmap(R.id.image_view, bitmap)
                }
            }
            return views
        }


        private fun recorder(item: NoteItemWidget): RemoteViews {
            val views = RemoteViews(context.packageName, R.layout.nn_widget_row_recorder).apply {
                // "/x/voice_01.pcm" shows "voice_01.pcm"; a path with no slash is shown whole.
                val name = item.path.substringAfterLast('/')
                setTextViewText(R.id.title_view, name)

                // A row is current only when the player's playingWidgetId equals this item's id;
                // no playing id means false.
                val isCurrent =
                    NnWidgetAudioPlayerService.playingWidgetId?.let { it == item.id } ?: false
                val length = item.duration
                // Before the player reports a duration (totalProgress 0), a current row still
                // shows the item's own duration.
                val totalProgress = if (isCurrent && NnWidgetAudioPlayerService.totalProgress > 0) {
                    NnWidgetAudioPlayerService.totalProgress
                } else {
                    length
                }
                val currentProgress = if (isCurrent) {
                    NnWidgetAudioPlayerService.currentProgress
                } else {
                    0
                }
                setTextViewText(
                    R.id.play_time_view, PlaybackTime.format(currentProgress)
                )
                setTextViewText(R.id.total_time_view, PlaybackTime.format(totalProgress))

                // Clamps the bar. With a total of 5000 and a current position of 5200, the max is
                // 5000 and the progress is 5000. A negative total gives a max of 0.
                val maxLength = totalProgress.coerceAtLeast(0)
                setProgressBar(R.id.play_progressBar, maxLength, currentProgress.coerceIn(0, maxLength), false)
                val playState = NnWidgetAudioPlayerService.playState
                // Only the current row shows the pause icon, and only while the state is PLAY;
                // every other row shows play.
                val playIconRes = if (isCurrent && playState == NnWidgetAudioPlayerService.PLAY_STATE_PLAY) {
                    R.mipmap.nn_widget_record_pause_icon
                } else {
                    R.mipmap.nn_widget_record_play_icon
                }
                setImageViewResource(R.id.play_button, playIconRes)
                val actions = NnNoteWidget.config.actions
                setOnClickFillInIntent(R.id.play_button, recorderAction(item, actions.recorderPlayToggle))
                setOnClickFillInIntent(R.id.stop_button, recorderAction(item, actions.recorderStop))
            }
            return views
        }

        /**
         * These extra keys match the ones NnWidgetAudioPlayerService reads: the path, sample rate
         * and channels go into WidgetPcmPlayable.resolve, and the id is checked on stop.
         */
        private fun recorderAction(item: NoteItemWidget, action: String) =
            Intent().setAction(action)
                .putExtra("note_widget_item_id_key", item.id)
                .putExtra("note_widget_item_type_key", item.type)
                .putExtra("note_widget_recorder_path_key", item.path)
                .putExtra("note_widget_recorder_sample_rate", item.sampleRate)
                .putExtra("note_widget_recorder_channels", item.channelCount)

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun onDataSetChanged() {
            // The host calls this before it rebuilds rows, so the items and id stay fixed during
            // one pass of getViewAt.
            val data = NoteWidgetRenderer.contentOf(context, appWidgetId)
            id = data.id
            items = data.items

            // Keeps cached bitmaps only for picture paths still in the list, so removed pictures
            // are freed and kept ones are not reloaded.
            val cache = items.filter { it.type == NoteItemWidgetType.TYPE_PICTURE }.map { it.path }.toSet()
            bitmaps.keys.retainAll(cache)
        }

        override fun hasStableIds(): Boolean {
            return true
        }

        override fun onDestroy() {
            bitmaps.clear()
        }

        override fun getCount(): Int {
            return items.size
        }
    }
}
