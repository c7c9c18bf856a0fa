#!/bin/bash
# Run by the build (generate-sources): unpacks the AARs that copy-dependencies put in target/aars
# (main ones into target/classes, test ones into target/test-classes), then links the app's and the
# libraries' resources with Debian's aapt into the R classes and the resource apk Robolectric reads.
set -e
cd "$(dirname "$0")"
T=target
rm -rf $T/aar; mkdir -p $T/aar/main $T/aar/test $T/classes $T/test-classes $T/generated-sources/r

unpack() { # $1: main or test, $2: the class directory
    for aar in $T/aars/$1/*.aar; do
        [ -e "$aar" ] || continue
        dir=$T/aar/$1/$(basename "$aar" .aar)
        unzip -qo "$aar" -d "$dir"
        if [ -f "$dir/classes.jar" ]; then
            unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d "$2" 2>/dev/null || [ $? = 11 ]
        fi
    done
}
unpack main $T/classes
unpack test $T/test-classes

res=()
for dir in $T/aar/main/com.android.support.design-* $T/aar/main/com.android.support.appcompat-v7-* $T/aar/main/*; do
    if [ -d "$dir/res" ] && [[ " ${res[*]} " != *" $dir/res "* ]]; then res+=(-S "$dir/res"); fi
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --min-sdk-version 16 --target-sdk-version 34 \
    --extra-packages android.support.v7.appcompat:android.support.design:android.support.compat:android.support.coordinatorlayout:android.support.transition:android.support.v7.cardview:android.support.v7.recyclerview \
    -J $T/generated-sources/r -F $T/resources.ap_
