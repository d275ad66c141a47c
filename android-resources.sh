#!/usr/bin/env bash
# Run by Maven in generate-sources (pom.xml): unpacks the AARs that the dependency plugin copied to
# target/aar and target/aar-test, puts their classes on the class path (target/classes and
# target/test-classes), and links the app's resources with theirs through Debian's aapt, which
# writes R.java for the app and for every library package, and target/resources.ap_ with the
# settings file that Robolectric reads.
set -euo pipefail
base=$1
target=$2

unpack() { # $1: folder of copied AARs, $2: classes folder they join
  mkdir -p "$2"
  for aar in "$1"/*/*.aar; do
    [ -e "$aar" ] || continue
    dir=$(dirname "$aar")
    [ -e "$dir/.unpacked" ] && continue
    (cd "$dir" && unzip -qo "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
    # A library's module descriptor would turn the class folder into a module for javac.
    rm -rf "$2/module-info.class" "$2/META-INF/versions"
    touch "$dir/.unpacked"
  done
}
unpack "$target/aar" "$target/classes"
unpack "$target/aar-test" "$target/test-classes"

# The app's res comes first, so it wins. androidx.cardview gets no generated R: the project keeps
# its own src/main/java/androidx/cardview/R.java, whose ids values/public.xml pins.
res=(-S "$base/src/main/res")
packages=()
for dir in "$target"/aar/*/; do
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ "$package" != androidx.cardview ] && packages+=("$package")
  fi
done
mkdir -p "$target/generated-sources/r" "$target/assets" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$target/assets
android_custom_package=com.LanraTix.lanratix
PROPS
