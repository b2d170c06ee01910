#!/usr/bin/env bash
# Compiles src/main/res with aapt, pinning every shipped resource to the id that R.java gives it.
# R.java stays the app's own; aapt only makes the resource table and com.hyphenate.easeui.R.
# Usage: bash tools/aapt.sh TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
out=$1; framework=$2
res=$out/res
rm -rf "$res"; mkdir -p "$out/generated-sources/aapt"; cp -r src/main/res "$res"; mkdir -p "$res/values"
# "type name" of each resource present: files by folder, values by element
{
  for f in "$res"/*/*; do
    d=$(basename "$(dirname "$f")"); n=$(basename "$f")
    case "$d" in values*) ;; *) echo "${d%%-*} ${n%%.*}";; esac
  done
  find "$res" -path "*/values*/*.xml" -exec cat {} + | sed -nE 's/.*<(string|color|dimen|style|attr)[ >][^>]*name="([^"]*)".*/\1 \2/p'
} | sort -u > "$out/present.txt"
awk -v present="$out/present.txt" -v res="$res" '
  BEGIN { while ((getline l < present) > 0) { split(l, p, " "); k = p[1] " " p[2]; gsub(/\./, "_", k); have[k] = p[2] } }
  /public static final class/ { type = $5 }
  /public static final int [A-Za-z_0-9]+ = / {
    name = $5; id = $7; sub(/;/, "", id)
    if (type == "id") ids = ids sprintf("    <item type=\"id\" name=\"%s\"/>\n", name)
    else if ((type " " name) in have) name = have[type " " name]
    else next
    pub = pub sprintf("    <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, name, id)
  }
  END {
    printf "<resources>\n%s</resources>\n", pub > res "/values/public.xml"
    printf "<resources>\n%s</resources>\n", ids > res "/values/ids.xml"
  }' src/main/java/com/tormetro/juhuibao/R.java
aapt package -f -M src/main/AndroidManifest.xml -S "$res" -I "$framework" -F "$out/resources.ap_"
aapt package -f -m -M src/main/AndroidManifest.xml -S "$res" -I "$framework" \
  -J "$out/generated-sources/aapt" --custom-package com.hyphenate.easeui
