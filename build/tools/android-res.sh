#!/usr/bin/env bash
# Turns the AARs that maven-dependency-plugin unpacked into target/aars/ into things Maven can use:
#  - res/ of every AAR + src/main/res          -> aapt 1 link      -> target/generated-sources/r/**/R.java
#                                                                  target/android/resources.ap_
#  - assets/ of every AAR + src/main/assets    -> target/android/assets
set -euo pipefail
base=$1; out=$2; own=${3:-}   # own: more R packages of the app's own (a:b), same ids
aars=$out/aars
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null && [ -f "$fw" ] || { echo "need: apt-get install aapt android-framework-res" >&2; exit 1; }
extract() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi; rm -rf "$2/META-INF"; }
# (AAR unzip keeps META-INF out too; AAR-level META-INF only holds com/android/build/gradle/aar-metadata.properties)

# Rewrite aapt2-era resource XML so aapt 1 accepts it (perl is always present on Debian):
#  values: <id name="x"/> -> <item type="id" name="x"/>; no format= on android: attrs;
#          drop duplicate <attr/> inside one <declare-styleable>
#  other XML (layout, xml, menu, ...): forward references "@id/x" -> "@+id/x"
fixres() {
  find "$1" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
    s{<id name="([^"]*)"\s*(/>|>\s*</id>)}{<item type="id" name="$1"/>}g;
    s{<attr format="[^"]*" name="(android:[^"]+)"}{<attr name="$1"}g; s{<attr name="(android:[^"]+)" format="[^"]*"}{<attr name="$1"}g;
    s{(<declare-styleable\b[^>]*>)(.*?)(</declare-styleable>)}{my($o,$b,$c)=($1,$2,$3); my %s;
      $b =~ s{<attr name="([^"]+)"([^>]*?)/>}{$s{$1}++ ? "" : "<attr name=\"$1\"$2/>"}ge; "$o$b$c"}gse;'
  find "$1" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r perl -pi -e 's{"\@id/}{"\@+id/}g'
}
rm -rf "$aars" "$out/android" "$out/generated-sources/r"; mkdir -p "$aars" "$out/generated-sources/r" "$out/android/assets"
res=(); pkgs=()
for f in "$out"/aar-files/*.aar; do
  d=$aars/$(basename "$f" .aar); mkdir -p "$d"
  extract "$f" "$d"
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$out/android/assets/"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    fixres "$d/res"
    res+=(-S "$d/res")
    p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$out/android/assets/"
# aapt 1 has no "navigation" resource type: stage app res, move res/navigation*/ -> res/xml*/,
# rewrite @navigation/ -> @xml/, and later add an R.navigation alias class to the app's R.java.
appres=$out/android/res; rm -rf "$appres"; cp -r "$base/src/main/res" "$appres"
fixres "$appres"
navs=()
for nd in "$appres"/navigation*; do
  [ -d "$nd" ] || continue
  xd=$appres/xml${nd#$appres/navigation}; mkdir -p "$xd"
  for f in "$nd"/*.xml; do navs+=("$(basename "$f" .xml)"); mv "$f" "$xd/"; done
  rmdir "$nd"
done
if [ ${#navs[@]} -gt 0 ]; then { grep -rl '@navigation/' "$appres" || true; } | xargs -r sed -i 's#@navigation/#@xml/#g'; fi

extra=$(printf '%s\n' ${own//:/ } "${pkgs[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$appres" "${res[@]}" \
  -A "$out/android/assets" \
  -I "$fw" \
  -J "$out/generated-sources/r" \
  --extra-packages "$extra" \
  --output-text-symbols "$out/android" \
  -F "$out/android/resources.ap_"
if [ ${#navs[@]} -gt 0 ]; then
  app=$(sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p' <(tr '\n' ' ' < "$base/src/main/AndroidManifest.xml"))
  names=$(printf '%s|' "${navs[@]}")
  for p in $app ${own//:/ }; do
    rjava=$out/generated-sources/r/$(echo $p | tr . /)/R.java
    body=$(awk -v names="|$names" '/public static final class xml /{x=1;next} x&&/^    }/{x=0} x&&/public static final int/{n=$5; sub(/=.*/,"",n); if (index(names,"|" n "|")) print}' "$rjava")
    sed -i '$d' "$rjava"   # drop final "}"
    printf '    public static final class navigation {\n%s\n    }\n}\n' "$body" >> "$rjava"
  done
fi
echo "android-res: ${#pkgs[@]} AAR res dirs linked; R for: $extra" | cut -c1-300
