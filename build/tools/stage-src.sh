#!/usr/bin/env bash
# stage-src.sh SRC LIST OUT [MORE...]: copy the sources under SRC into OUT, less those whose path (relative to SRC)
# starts with a line of LIST, then all sources under each MORE folder that exists (stubs/java). LIST names the sources still left out of the build ('#' starts a comment).
set -euo pipefail
src=$1; list=$2; out=$3; shift 3
rm -rf "$out"; mkdir -p "$out"
mapfile -t skip < <(sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$list" | grep -v '^$' || true)
n=0; left=0
while IFS= read -r -d '' f; do
  rel=${f#"$src"/}
  out_of_build=0
  for p in "${skip[@]}"; do [[ $rel == "$p"* ]] && { out_of_build=1; break; }; done
  if [ $out_of_build = 1 ]; then left=$((left + 1)); continue; fi
  mkdir -p "$out/$(dirname "$rel")"; cp "$f" "$out/$rel"; n=$((n + 1))
done < <(find "$src" -type f \( -name '*.kt' -o -name '*.java' \) -print0)
for more in "$@"; do [ -d "$more" ] && (cd "$more" && find . -type f \( -name '*.kt' -o -name '*.java' \) -exec cp --parents {} "$out/" \;); done
echo "stage-src: $n files of $src in the build, $left left out"
