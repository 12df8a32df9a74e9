#!/usr/bin/env bash
# Build step (run by exec-maven-plugin in generate-sources): unpacks the AARs that
# maven-dependency-plugin copied to target/aar, puts their classes into target/classes,
# jetifies the android.support-era SmartRefreshLayout AARs, and runs Debian's aapt to make
# the R classes (app package plus each library package and com.dravetix.audiobook).
set -euo pipefail
pkg=$1
t=target
rm -rf $t/aar-x $t/generated-sources/r
mkdir -p $t/aar-x $t/classes $t/generated-sources/r $t/test-classes/com/android/tools src/main/assets
res=() pkgs=(com.dravetix.audiobook)
for aar in $t/aar/*.aar; do
  name=$(basename "$aar" .aar)
  case $name in refresh-*)
    java -cp "$t/jetifier/*" tools/Jetify.java "$aar" "$t/aar-x/$name.jetified.aar"
    aar=$t/aar-x/$name.jetified.aar;;
  esac
  d=$t/aar-x/$name
  mkdir -p "$d"
  unzip -qo "$aar" -d "$d" 'classes.jar' 'res/*' 'AndroidManifest.xml' 2>/dev/null || true
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes -x 'META-INF/*'
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && [ -d "$d/res" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=$pkg
P
