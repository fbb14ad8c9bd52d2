#!/usr/bin/env bash
# Run by Maven (generate-sources) after it lists the AARs in target/aars.txt. Unpacks each, puts its
# classes into target/classes, links every library's res/ and the app's own (last, so it wins) with
# Debian's aapt2 into target/app.apk with the assets, writes R (final ids) for the app and for each
# library package, and tells Robolectric where the manifest and resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/flat" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/flat" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"

# The sources name this package's R (its Snackbar text id) but no registry serves the library.
packages=com.androidadvance.topsnackbar
overlays=()
for aar in $(tr ':' ' ' < "$T/aars.txt"); do
  unzip -qo "$aar" -d "$T/aar/$(basename "$aar" .aar)"
done
for aar in "$T"/aar/*/; do
  name=$(basename "$aar")
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes"
  done
  if [ -d "$aar"res ] && [ -n "$(ls -A "$aar"res)" ]; then
    aapt2 compile --dir "$aar"res -o "$T/flat/$name.zip"
    overlays+=(-R "$T/flat/$name.zip")
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -n 1)
  fi
done

aapt2 compile --dir src/main/res -o "$T/flat/app.zip"
aapt2 link -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  "${overlays[@]}" -R "$T/flat/app.zip" -A src/main/assets \
  --java "$T/generated-sources/r" --extra-packages "$packages" -o "$T/app.apk"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/app.apk
android_custom_package=com.obrolin.unionlife
EOF
