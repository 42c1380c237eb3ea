#!/usr/bin/env bash
# Maven 的 generate-sources 步骤调用：bash build/android.sh <构建目录>
# 1. 解开 AAR：classes.jar（及 libs/*.jar）解进 classes/，res/ 与包名交给 aapt；
# 2. 解开 PullToRefresh 的 apklib：src/ 由 pom 加入编译，res/ 交给 aapt；
# 3. Debian 的 aapt 生成应用和各库的 R.java，以及 Robolectric 加载的资源包；
# 4. Debian 的 aidl 编译 stubs/aidl；
# 5. 写 Robolectric 读取的 com/android/tools/test_config.properties。
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
out=${1:-$base/target}
libs=$out/android-libs
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/classes/com/android/tools" "$out/generated-sources/r" "$out/generated-sources/aidl"

res_dirs=()
packages=()
for lib in "$libs"/*.aar "$libs"/*.apklib; do
    name=$(basename "$lib")
    dir=$libs/${name%.*}
    case "$name" in *.apklib) dir=$libs/pulltorefresh ;; esac
    if [ ! -d "$dir" ] || [ "$lib" -nt "$dir" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$lib" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$out/classes"
        done
        touch "$dir"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_dirs+=(-S "$dir/res")
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_dirs[@]}" \
    -I "$framework" \
    --extra-packages "$extra" \
    -J "$out/generated-sources/r" \
    -F "$out/resources.ap_"

aidl_files=$(find "$base/stubs/aidl" -name '*.aidl')
for f in $aidl_files; do
    aidl -I"$base/stubs/aidl" -o"$out/generated-sources/aidl" "$f"
done

cat > "$out/classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$out/resources.ap_
android_custom_package=com.ixvetor.dianzongguan.waiter
EOF
