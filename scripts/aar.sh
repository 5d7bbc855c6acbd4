#!/bin/bash
# Does what the Android build would do for this Maven build (run by exec-maven-plugin in generate-sources):
# unpacks every AAR that maven-dependency-plugin copied to target/aar/, puts its classes on the class path
# (target/classes for the app's AARs, target/test-classes for test-only ones), runs aapt over the app's and
# the AARs' resources to make R and target/resources.ap_, and tells Robolectric where those are.
set -e
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aars $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
RES_ARGS=()
PACKAGES=()
for aar in $T/aar/main/*.aar $T/aar/test/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aars/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    if [ -f "$aar" ] && [ -f "$dir/classes.jar" ]; then
      case "$aar" in
        $T/aar/main/*) dest=$T/classes ;;
        *) [ -f "$T/aar/main/$name.aar" ] && dest= || dest=$T/test-classes ;;
      esac
      [ -n "$dest" ] && unzip -qo "$dir/classes.jar" -d "$dest"
    fi
  fi
  case "$aar" in $T/aar/test/*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "$dir/res")
    PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" \
  ${EXTRA:+--extra-packages "$EXTRA"} -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.miberio.privacy.appLock2018
PROPS
