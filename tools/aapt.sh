#!/usr/bin/env bash
# Unpacks each AAR that Maven copied (its classes into the class output, androidx.test's into the
# test output), then compiles src/main/res with every AAR's res through Debian's aapt: R.java for
# the app and for each library package, the binary resources Robolectric reads, and its config.
set -euo pipefail
aars=$1; target=$2
root=$(cd "$(dirname "$0")/.." && pwd)
gen=$target/generated-sources/r
mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools"
args=(); pkgs=()
while IFS= read -r aar; do
    dir=${aar%.aar}
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        case "$aar" in */androidx/test/*) out=$target/test-classes ;; *) out=$target/classes ;; esac
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
        done
    fi
    case "$aar" in */androidx/test/*) continue ;; esac
    [ -d "$dir/res" ] && args+=(-S "$dir/res")
    pkg=$(grep -ao 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && pkgs+=("$pkg")
done < <(find "$aars" -name '*.aar' | sort)
pkgs+=(com.netease.nim.uikit)   # the chat kit the app carries reads its own R
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${args[@]}" \
    ${extra:+--extra-packages "$extra"} \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.garveria.jsz.safedoctor
PROPS
