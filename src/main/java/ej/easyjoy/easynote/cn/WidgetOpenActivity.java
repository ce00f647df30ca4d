package ej.easyjoy.easynote.cn;

import android.os.Bundle;

/**
 * This class adds no behavior of its own; creation is handled entirely by the superclass.
 */
public final class WidgetOpenActivity extends f.c_2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
