#!/usr/bin/env bash
# Run by Maven (antrun, generate-sources). Unpacks the AARs that copy-dependencies put in target/aars,
# puts their classes in target/classes, links the app's and the libraries' resources with Debian's aapt
# into target/app.ap_ and R.java, and stages the sources that compile (src/main/java and stubs/, less
# the files named in build/excluded.txt) in target/staged-src.
set -euo pipefail
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
t=target
rm -rf $t/aar $t/lib-res $t/staged-src $t/generated-sources/r $t/test-config
mkdir -p $t/aar $t/lib-res $t/classes $t/generated-sources/r $t/staged-src $t/test-config/com/android/tools

packages=com.calvano.hinducalendar
res_args=()
for aar in $t/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar/$name
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $t/classes
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d $t/classes; done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    out=$t/lib-res/$name
    mkdir -p "$out"
    for folder in "$dir"/res/*; do
      # aapt links against API 29: folders for API 30 and later are left out
      case "$(basename "$folder")" in *-v3[0-9]*) continue;; esac
      cp -r "$folder" "$out/"
    done
    res_args+=(-S "$out")
  fi
done

# Rewrite library resources into the forms aapt 1 reads; @macro/ references get the macros' values
export MACROS=$(cat $t/lib-res/*/values/values.xml | perl -ne 'print "$1=$2;" while /<macro name="([^"]+)">([^<]*)<\/macro>/g')
find $t/lib-res -name '*.xml' -print0 | xargs -0 perl -0pi -e '
  BEGIN { %m = map { split /=/, $_, 2 } split /;/, $ENV{MACROS}; }
  s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
  s/<id name="([^"]+)">\s*<\/id>/<item type="id" name="$1"\/>/g;
  s/<macro name="[^"]+">[^<]*<\/macro>//g;
  s/\@macro\/(\w+)/$m{$1}/g;
  s/(<attr name="android:[^"]+")\s+format="[^"]*"/$1/g;
  s/<attr format="[^"]*" (name="android:[^"]+")/<attr $1/g;
  s/<attr name="android:lStar"\s*\/>/<attr name="android_lStar"\/>/g;
  s/<dimen name="([^"]+)">([-0-9.]+%)<\/dimen>/<item type="dimen" format="fraction" name="$1">$2<\/item>/g;
  s/android:lStar="[^"]*"//g;
  s/"\@id\//"\@+id\//g if $ARGV =~ m{/layout[^/]*/};
'
# ColorStateListItem_android_lStar is read by the libraries' code: a local attr stands for it
mkdir -p $t/lib-res/lstar/values
echo '<resources><attr name="android_lStar" format="float"/></resources>' > $t/lib-res/lstar/values/values.xml
res_args+=(-S $t/lib-res/lstar)

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I "$framework" --extra-packages "$packages" \
  -J $t/generated-sources/r -F $t/app.ap_

cat > $t/test-config/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$t/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.zalmebex.hinducalendar
EOF

# Sources that compile: everything but the excluded list
cp -r src/main/java/. $t/staged-src/
[ -d stubs ] && cp -r stubs/. $t/staged-src/
grep -v '^\s*\(#\|$\)' build/excluded.txt | while read -r file; do rm -f "$t/staged-src/$file"; done
