#!/usr/bin/env bash
# Puts the classes of the unpacked AARs on the class path (target/classes) and makes R and the
# resource apk with Debian's aapt from the manifest, src/main/res and each library's res.
set -euo pipefail
target="$1"; base="$(cd "$(dirname "$0")/.." && pwd)"
aars="$target/aar"; classes="$target/classes"; gen="$target/generated-sources/r"
mkdir -p "$classes" "$gen" "$target/generated-test-resources/com/android/tools"
res=(); pkgs=()
for a in "$aars"/*.aar; do
  d="${a%.aar}"; [ -d "$d" ] || { mkdir -p "$d" && unzip -qo "$a" -d "$d" 'classes.jar' 'res/*' 'AndroidManifest.xml' >/dev/null 2>&1 || true; }
done
for a in "$aars"/*.aar; do d="${a%.aar}/"
  [ -f "$d/classes.jar" ] && [ ! -f "$d/.done" ] && (cd "$classes" && unzip -qo "$d/classes.jar" -x 'META-INF/*' >/dev/null 2>&1 || true) && touch "$d/.done"
  # ActionBarSherlock: only its classes are used; its res clash with appcompat
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && [[ "$(basename "$d")" != *actionbarsherlock ]]; then
    res+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
apk="$target/resources.ap_"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res[@]}" $([ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets") \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
  --extra-packages "$extra:com.chad.library:com.ant.liao:android.support.v4" -F "$apk"
cat > "$target/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$apk
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.jalvetix.sme.dongfeng
PROPS
