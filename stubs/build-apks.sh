#!/bin/sh
# Stand-in for the store's apk files: builds small real apks with aapt from the manifests in
# stubs/apks/<name>/AndroidManifest.xml into OUTDIR/apps.cdn.example/apk/<name>.apk, served by the
# store stand-in (stubs/store). Usage: build-apks.sh FRAMEWORK_RES OUTDIR
set -e
[ $# -eq 2 ] || { echo "usage: $0 FRAMEWORK_RES OUTDIR" >&2; exit 2; }
res=$1
out=$2/apps.cdn.example/apk
dir=$(dirname "$0")/apks
mkdir -p "$out"
for manifest in "$dir"/*/AndroidManifest.xml; do
    name=$(basename "$(dirname "$manifest")")
    aapt package -f -M "$manifest" -I "$res" -F "$out/$name.apk"
done
