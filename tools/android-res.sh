#!/usr/bin/env bash
# Runs in generate-sources (exec-maven-plugin). Needs: unzip, aapt (Debian packages).
#  1. unpacks every AAR listed by maven-dependency-plugin:build-classpath
#  2. puts their classes (classes.jar, libs/*.jar) into target/classes (test AARs: target/test-classes)
#  3. rewrites the few aapt2-only constructs in AAR res that aapt v1 rejects
#  4. runs aapt v1 over src/main/res + every AAR's res (and the assets of both): target/resources.ap_
#     (binary resources, read by Robolectric) and R.java for the app package, plus small R classes
#     (same ids) for every AAR package and for the extra packages named in argument 4.
# Usage: android-res.sh <basedir> <app-package> <framework jar/apk for aapt -I> [more R packages a:b] [build dir]
set -euo pipefail
BASE=$1; APP_PKG=$2; FRAMEWORK=$3; MORE_R=${4:-}
T=${5:-$BASE/target}; AAR=$T/aar
rm -rf "$AAR/x" "$T/generated-sources/r"; mkdir -p "$AAR/x" "$T/generated-sources/r" "$T/classes" "$T/test-classes"

# dir name for an AAR in the local repo: <last group part>_<artifact>-<version>
dirname_for() { local f=$1 g; g=$(basename "$(dirname "$(dirname "$(dirname "$f")")")"); echo "${g}_$(basename "$f" .aar)"; }

unpack() { # list-file classes-dest   (support-library AARs first, so androidx wins where both ship a class)
  local f d
  tr ':' '\n' < "$1" | awk '{print (index($0,"/com/android/support/")?0:1) " " $0}' | sort -s -k1,1n | cut -d' ' -f2- |
  while read -r f; do
    [ -n "$f" ] || continue
    d=$AAR/x/$(dirname_for "$f")
    [ -e "$d" ] && { echo "duplicate AAR dir $d" >&2; exit 1; }
    unzip -qo "$f" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2" || [ $? -le 1 ]; fi  # exit 1: warnings (empty jar)
    done
    echo "$d"
  done
}
unpack "$AAR/main.txt" "$T/classes" > "$AAR/main.dirs"
# test-only AARs (androidx.test:monitor from Robolectric, PdfBox-Android): classes and assets only
comm -13 <(tr ':' '\n' < "$AAR/main.txt" | sort) <(tr ':' '\n' < "$AAR/test.txt" | sort) | tr '\n' ':' > "$AAR/test-only.txt"
unpack "$AAR/test-only.txt" "$T/test-classes" > "$AAR/test.dirs"

# aapt v1 reads no aapt2-only syntax: rewrite <id name=".."/>, drop format= on android: attrs,
# and write fraction dimens (<dimen>30%</dimen>) as <item type="dimen">
find "$AAR/x" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
  -e 's#<dimen name="([^"]+)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen">\2</item>#g'

# ids referenced (@id/x) before the @+id/x that declares them: aapt v1 fails, aapt2 does not
find "$AAR/x" -path '*/res/*' -not -path '*/res/values*' -name '*.xml' -print0 |
  xargs -0 -r sed -i 's#="@id/#="@+id/#g'

# <macro> (aapt2 only, material >= 1.8): substitute @macro/NAME by its value, drop the definitions
for d in "$AAR"/x/*; do
  grep -qs '<macro ' "$d"/res/values*/*.xml || continue
  grep -ho '<macro name="[^"]*">[^<]*</macro>' "$d"/res/values*/*.xml |
    sed -E 's#<macro name="([^"]*)">([^<]*)</macro>#s|@macro/\1\\b|\2|g#' > "$d/macros.sed"
  echo 's#<macro name="[^"]*">[^<]*</macro>##g' >> "$d/macros.sed"
  find "$d/res" -name '*.xml' -print0 | xargs -0 sed -i -f "$d/macros.sed"
done

# The old support library (com.android.support 28) defines the same attrs as androidx/material;
# aapt v1 refuses a second definition of an enum/flag attr in an overlay ("already defined with
# incompatible format"). So in the support AARs' values, attrs that a newer AAR defines become
# plain references inside <declare-styleable> and are dropped at top level.
grep -v '/support_' "$AAR/main.dirs" | while read -r d; do [ -d "$d/res" ] || continue; find "$d/res" -path '*/values*' -name '*.xml' 2>/dev/null; done |
  xargs -r perl -0777 -ne 'while (/<attr\b([^>]*?)(\/?)>/g) { my ($at,$sc)=($1,$2);
    next unless $at =~ /\bname="([^":]+)"/; my $nm=$1; print "$nm\n" if $at =~ /\bformat=/ || $sc eq "" }' |
  sort -u > "$AAR/newer-attrs.txt"
grep '/support_' "$AAR/main.dirs" | while read -r d; do [ -d "$d/res" ] || continue
  find "$d/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -0777 -i -pe '
    BEGIN { open(F, "<", "'"$AAR"'/newer-attrs.txt"); local $/; %n = map { $_ => 1 } split /\n/, <F>; }
    my $ATTR = qr{<attr\b[^>]*?\bname="([^"]+)"[^>]*?(?:/>|>.*?</attr>)}s;
    s{(<declare-styleable\b.*?</declare-styleable>)|$ATTR}{
      if (defined $1) { my $blk = $1; $blk =~ s{$ATTR}{ $n{$1} ? "<attr name=\"$1\"/>" : $& }ge; $blk }
      else { $n{$2} ? "" : $& } }ge;'
done

# resource dirs: app first (first -S wins), then androidx/google AARs, the support library last
S_ARGS=(-S "$BASE/src/main/res")
PKGS=()
for pass in new old; do
  while read -r d; do
    case "$d" in */support_*) [ $pass = old ] || continue ;; *) [ $pass = new ] || continue ;; esac
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then S_ARGS+=(-S "$d/res"); fi
    # an R class is needed for every AAR whose code reads R (R.txt not empty)
    if [ -s "$d/R.txt" ] || { [ ! -e "$d/R.txt" ] && [ -d "$d/res" ]; }; then
      p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
      [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && PKGS+=("$p")
    fi
  done < "$AAR/main.dirs"
done
EXTRA=$( { printf '%s\n' "${PKGS[@]}"; tr ':' '\n' <<< "$MORE_R"; } | grep -v '^$' | sort -u)

mkdir -p "$T/generated-sources/r" "$T/assets"
# the AARs' assets merged under the app's, as Android's build merges them (PdfBox-Android's fonts)
cat "$AAR/main.dirs" "$AAR/test.dirs" | while read -r d; do if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$T/assets/"; fi; done
[ -d "$BASE/src/main/assets" ] && cp -r "$BASE/src/main/assets/." "$T/assets/"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${S_ARGS[@]}" -A "$T/assets" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" \
  -F "$T/resources.ap_" 2> "$T/aapt.log" || { grep -v ' W ' "$T/aapt.log" | head -50 >&2; exit 1; }

# Every other package gets a small R whose nested classes extend the app's: the JVM resolves
# getstatic androidx/appcompat/R$attr.x through the superclass, so precompiled AAR code finds
# the same ids, and javac/kotlinc accept com.x.R.id.y (still constants: switch/case works),
# without 55 copies of a 2.5 MB R.java (aapt --extra-packages: 143 MB of source, +60 s javac).
APP_R=$T/generated-sources/r/${APP_PKG//.//}/R.java
sed -i -E 's/public static final class ([a-z_]+) \{/public static class \1 {/' "$APP_R"
TYPES=$(grep -oE 'public static class [a-z_]+ \{' "$APP_R" | awk '{print $4}')
n=0
for p in $EXTRA; do
  f=$T/generated-sources/r/${p//.//}/R.java; mkdir -p "$(dirname "$f")"
  { echo "package $p;"; echo; echo "public final class R {"; echo "  private R() {}"
    for t in $TYPES; do echo "  public static final class $t extends $APP_PKG.R.$t { private $t() {} }"; done
    echo "}"; } > "$f"
  n=$((n+1))
done
echo "aapt: $(( ${#S_ARGS[@]} / 2 )) res dirs; R stubs for $n packages"
