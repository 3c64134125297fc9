#!/usr/bin/env bash
# jetify.sh AAR_DIR JETIFIER_JARS: rewrite, in place, every *.aar in AAR_DIR whose classes or res still name the old
# support library (android.support.*, and no androidx.*) to AndroidX, with jetifier-processor (jars in JETIFIER_JARS,
# copied by maven-dependency-plugin). The processor has no command line: a few lines of Java below drive it.
set -euo pipefail
src=$1; jars=$2; tmp=$(mktemp -d); trap 'rm -rf "$tmp"' EXIT
cat > "$tmp/Jetify.java" <<'EOF'
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;
public class Jetify {  // args: from to [from to ...]
  public static void main(String[] a) {
    Set<FileMapping> m = new LinkedHashSet<>();
    for (int i = 0; i + 1 < a.length; i += 2) m.add(new FileMapping(new File(a[i]), new File(a[i + 1])));
    // default config; not reversed, not rewriting the support library itself, fall back on unknown types
    Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null)
        .transform2(m, true, false);
  }
}
EOF
old() {  # does this AAR still use the support library (names it, and no AndroidX)?
  { unzip -p "$1" classes.jar > "$tmp/c.jar" 2>/dev/null && unzip -p "$tmp/c.jar" 2>/dev/null
    unzip -p "$1" 'res/*' AndroidManifest.xml 2>/dev/null; } > "$tmp/all" || true
  grep -ac 'android[./]support[./]' "$tmp/all" >/dev/null && ! grep -ac 'androidx[./]' "$tmp/all" >/dev/null
}
args=(); names=()
for f in "$src"/*.aar; do
  if old "$f"; then args+=("$f" "$tmp/$(basename "$f")"); names+=("$(basename "$f")"); fi
done
if [ ${#args[@]} -gt 0 ]; then
  java -cp "$(ls "$jars"/*.jar | paste -sd: -)" "$tmp/Jetify.java" "${args[@]}"
  for n in "${names[@]}"; do mv "$tmp/$n" "$src/$n"; done
fi
echo "jetify: ${#names[@]} AARs -> AndroidX: ${names[*]:-none}"
