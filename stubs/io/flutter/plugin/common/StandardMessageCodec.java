// Stand-in for the Flutter engine's StandardMessageCodec: here values pass as Java objects, so the
// codec only names the encoding a platform view's creation arguments use.
package io.flutter.plugin.common;

public class StandardMessageCodec {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
