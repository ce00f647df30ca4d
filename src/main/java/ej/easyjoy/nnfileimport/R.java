package ej.easyjoy.nnfileimport;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static int nn_file_import_open_encoding_unsupported = 2131755093;
        public static int nn_file_import_open_read_error = 2131755094;
        public static int nn_file_import_open_unsupported = 2131755095;
    }
}
