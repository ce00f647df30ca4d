/*
 * An activity that only runs the standard AppCompat creation and adds no content view or behavior
 * of its own.
 */
package ej.easyjoy.easynote.cn;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public final class WidgetOpenActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
