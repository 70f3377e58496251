#!/usr/bin/env bash
# Compile app + AAR resources with Debian's aapt into one binary resource table
# (target/resources.ap_) and write R.java for the app and every AAR package
# (same ids, non-final fields), plus Robolectric's test_config.properties.
set -euo pipefail
T=target
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
stamp=$(ls -l "$T"/aar-files | md5sum | cut -d' ' -f1)
if [ "$(cat "$T/aar/.stamp" 2>/dev/null)" != "$stamp" ]; then
  rm -rf "$T/aar-res" "$T/aar"; mkdir -p "$T/aar-res" "$T/classes"
  # unpack each AAR (copied by maven-dependency-plugin) and put its classes.jar + libs/*.jar into target/classes,
  # which is on the class path of kotlinc, kapt, javac and surefire
  for f in "$T"/aar-files/*.aar; do
    d="$T/aar/$(basename "$f" .aar)"; mkdir -p "$d"
    unzip -qo "$f" classes.jar 'libs/*.jar' R.txt AndroidManifest.xml 'res/*' -d "$d" 2>/dev/null || [ $? -eq 11 ]
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  done
  rm -f "$T/classes/META-INF/MANIFEST.MF"
  for d in "$T"/aar/*/; do
    # copy so that we can patch attributes the API-29 framework-res does not know
    [ -d "$d/res" ] && cp -r "$d/res" "$T/aar-res/$(basename "$d")"
  done
  # android:lStar (API 31) etc. are unknown to Debian's framework-res (API 29): drop them
  grep -rlE 'android:lStar' "$T/aar-res" 2>/dev/null | xargs -r sed -i -E -e 's/ android:lStar="[^"]*"//g' -e '/<attr name="android:lStar"[[:space:]]*\/>/d'
  # android:windowSplashScreen* (API 31, core-splashscreen's values-v31) are unknown too: drop those styles' v31 copies;
  # they only style the platform's own splash window, which Robolectric does not draw
  grep -rlE 'android:windowSplashScreen' "$T/aar-res" 2>/dev/null | xargs -r rm -f
  # aapt2-only syntax: <id name=".."/> shorthand -> <item type="id" name=".."/>
  grep -rlE '<id name=' "$T/aar-res" 2>/dev/null | xargs -r sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
  echo "$stamp" > "$T/aar/.stamp"
fi
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r" "$T/r-txt"
pkgs=(); sargs=()
for d in "$T"/aar/*/; do
  m="$d/AndroidManifest.xml"; [ -f "$m" ] || continue
  p=$(grep -o 'package="[^"]*"' "$m" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && [ "$p" != "$APP_PACKAGE" ] && pkgs+=("$p")
  n=$(basename "$d"); [ -d "$T/aar-res/$n" ] && sargs+=(-S "$T/aar-res/$n")
done
# the manifest's API 31+ attributes (dataExtractionRules, localeConfig) are unknown to framework-res (API 29): aapt gets a
# copy without them; Robolectric reads src/main/AndroidManifest.xml itself
mkdir -p "$T/aapt-manifest"; sed -E 's/ android:(dataExtractionRules|localeConfig)="[^"]*"//' src/main/AndroidManifest.xml > "$T/aapt-manifest/AndroidManifest.xml"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --non-constant-id --auto-add-overlay \
  -M "$T/aapt-manifest/AndroidManifest.xml" -S src/main/res "${sargs[@]}" \
  -I "$FRAMEWORK_RES" -J "$T/generated-sources/r" --output-text-symbols "$T/r-txt" \
  --extra-packages "$extra" -F "$T/resources.ap_"
mkdir -p src/main/assets "$T/generated-test-resources/robolectric/com/android/tools"
cat > "$T/generated-test-resources/robolectric/com/android/tools/test_config.properties" <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=$APP_PACKAGE
P
echo "aapt: R for $APP_PACKAGE + $(echo "$extra" | tr ':' '\n' | wc -l) library packages"
