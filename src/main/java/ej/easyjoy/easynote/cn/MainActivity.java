/*
 * Hosts the Flutter UI and wires native services into its engine: four plug-ins, an ad channel on
 * the Dart messenger, and an ad view factory registered under AdPlatformViewFactory.VIEW_TYPE.
 * Every launch intent, whether first or later, passes through handleLaunch. That method hands a
 * widget open-note request to DesktopWidgetLaunchStore, or forwards a VIEW link's full URI string
 * to NmWebAuthBridge.
 */
package ej.easyjoy.easynote.cn;

import android.content.Intent;
import android.os.Bundle;

import ej.easyjoy.easynote.cn.ad.AdChannel;
import ej.easyjoy.easynote.cn.ad.AdPlatformViewFactory;
import ej.easyjoy.nmplatform.NmPlatformPlugin;
import ej.easyjoy.nmplatform.NmWebAuthBridge;
import ej.easyjoy.nnfileimport.NnFileImportPlugin;
import ej.easyjoy.nnnetdisk.NnNetDiskPlugin;
import ej.easyjoy.nnnotewidget.DesktopWidgetLaunchStore;
import ej.easyjoy.nnnotewidget.NnNoteWidgetPlugin;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;

/**
 * The Flutter host (the splash opens it): hosts the Flutter engine with the app's native plug-ins,
 * the ad channel and the ad platform view, and hands an open-note launch from the desktop widget
 * and the web-auth redirect to Dart.
 */
public class MainActivity extends FlutterActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleLaunch(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes later getIntent() calls return this newest launch rather than the intent that
        // first created the activity.
        setIntent(intent);
        handleLaunch(intent);
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        flutterEngine.getPlugins().add(new NmPlatformPlugin());
        flutterEngine.getPlugins().add(new NnFileImportPlugin());
        flutterEngine.getPlugins().add(new NnNetDiskPlugin());
        flutterEngine.getPlugins().add(new NnNoteWidgetPlugin());
        new AdChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), this);
        flutterEngine.getPlatformViewsController().getRegistry()
                .registerViewFactory(AdPlatformViewFactory.VIEW_TYPE, new AdPlatformViewFactory(this));
    }

    private void handleLaunch(Intent intent) {
        // The widget check runs first, so an open-note intent is never treated as a web-auth link,
        // even if it also carries VIEW and data.
        if (DesktopWidgetLaunchStore.INSTANCE.isOpenNote(intent)) {
            DesktopWidgetLaunchStore.INSTANCE.onOpenNote(intent);
        } else if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            NmWebAuthBridge.INSTANCE.deliver(intent.getDataString());
        }
    }
}
