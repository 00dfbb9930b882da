#!/usr/bin/env bash
# Unpacks the AARs (Maven puts none on a class path) and makes every R class and the binary resource
# table (target/resources.ap_) with Debian's aapt. Called by the pom (generate-sources): aapt.sh <basedir> <build dir>
set -euo pipefail
base=$1; out=$2
aars=$out/aar
rdir=$out/generated-sources/r
mkdir -p "$rdir" "$aars" "$out/aar-classes" "$out/classes" "$out/test-classes"
for f in "$out"/aar-files/*.aar; do
  name=$(basename "$f" .aar)
  [ -d "$aars/$name" ] && continue
  rm -rf "$aars/.tmp" && unzip -q -o "$f" -d "$aars/.tmp"
  # aapt (v1) does not know the aapt2-only <id name="x"/> form
  if [ -d "$aars/.tmp/res" ]; then
    { grep -rlZ '<id name=' "$aars/.tmp/res" --include='*.xml' || true; } | xargs -0 -r sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
    # layouts of pre-AndroidX AARs (uCrop) name the support library's Toolbar
    { grep -rlZ 'android.support.v7.widget.Toolbar' "$aars/.tmp/res" --include='*.xml' || true; } | xargs -0 -r sed -i 's#android\.support\.v7\.widget\.Toolbar#androidx.appcompat.widget.Toolbar#g'
  fi
  mv "$aars/.tmp" "$aars/$name"
  if [ -f "$aars/$name/classes.jar" ]; then
    case "$name" in
      androidx.test.*) unzip -q -o "$aars/$name/classes.jar" -d "$out/test-classes" ;;
      io.github.scwang90.*|com.yalantis.*)  # built against the support library: point it at AndroidX
        rm -rf "$out/jetify" && unzip -q -o "$aars/$name/classes.jar" -d "$out/jetify"
        java -cp "$out/tools/*" "$base/build/Jetify.java" "$out/jetify"
        cp -r "$out/jetify/." "$out/aar-classes/" ;;
      *) unzip -q -o "$aars/$name/classes.jar" -d "$out/aar-classes" ;;
    esac
  fi
done
# AAR classes onto the main class path (target/classes); test AARs went to target/test-classes
cp -ru "$out/aar-classes/." "$out/classes/"

# The app's own library packages whose R classes the code imports, plus each AAR's package
pkgs="com.belvelor.framework:com.belvelor.imui:com.vellevan.wzdialog"
args=()
for d in "$aars"/*/; do
  name=$(basename "$d")
  [ -d "$d/res" ] || continue
  case "$name" in com.amplifyframework*|androidx.test.*) continue;; esac  # amplify core: its developer menu needs navigation
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs="$pkgs:$pkg"
  args+=(-S "$d/res")
done
stamp=$out/aapt.stamp
if [ -f "$stamp" ] && [ -z "$(find "$base/src/main/res" "$base/src/main/assets" "$base/src/main/AndroidManifest.xml" -newer "$stamp" 2>/dev/null | head -1)" ]; then
  exit 0
fi
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$rdir" --extra-packages "$pkgs" -F "$out/resources.ap_"
touch "$stamp"
