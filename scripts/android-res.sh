#!/usr/bin/env bash
# Build step (run by maven-antrun): unpack the AARs' classes into target/classes and run Debian's
# aapt over the app's resources and the AARs' resources. It writes the R classes into
# target/generated-sources/r and the resource apk that Robolectric loads (target/resources.ap_).
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGE=ej.easyjoy.easynote.cn
# Packages whose R the code imports besides the manifest's own.
EXTRA_PACKAGES=(ej.easyjoy.easychecker.cn com.qq.e)

rm -rf "$T/aar-unpacked" "$T/generated-sources/r"
mkdir -p "$T/classes" "$T/aar-unpacked" "$T/generated-sources/r"
res_args=()
for aar in "$T"/aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$T/aar-unpacked/$name"
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$T/classes"
  for jar in "$dir"/libs/*.jar; do
    [ -e "$jar" ] && unzip -qo "$jar" -d "$T/classes"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 wants <item type="id"> where newer AARs write <id>.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && EXTRA_PACKAGES+=("$pkg")
  fi
done

extra=$(IFS=:; echo "${EXTRA_PACKAGES[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_" \
  --extra-packages "$extra"
echo "aapt: R for $APP_PACKAGE and $extra"

# The tests' resource apk: the same resources, with the app's assets and a PKCS#12 key and its
# certificate that the build makes for the tests (no one else's key material).
TA="$T/test-assets"
rm -rf "$TA" && mkdir -p "$TA"
[ -d src/main/assets ] && cp -r src/main/assets/. "$TA"/
keytool -genkeypair -alias test -keyalg RSA -keysize 2048 -dname CN=test -validity 3650 \
  -storetype PKCS12 -keystore "$TA/test_store.p12" -storepass test-pass -keypass test-pass -noprompt 2>/dev/null
keytool -exportcert -rfc -alias test -keystore "$TA/test_store.p12" -storepass test-pass \
  -file "$TA/test_store.cer" >/dev/null 2>&1
aapt package -f --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" -A "$TA" \
  -I "$FRAMEWORK" \
  -F "$T/test-resources.ap_"
