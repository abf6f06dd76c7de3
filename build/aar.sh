#!/usr/bin/env bash
# Unpacks the support library's AARs (their classes onto the class path) and runs aapt,
# which makes R for the app and for each library package, and the resource APK with the assets.
set -euo pipefail
target=target
rm -rf "$target/aar/unpacked" "$target/generated-sources/r"
mkdir -p "$target/aar/unpacked" "$target/generated-sources/r" "$target/classes" "$target/test-classes"

res_dirs=()
packages=()
for aar in "$target"/aar/main/*.aar "$target"/aar/test/*.aar; do
	[ -e "$aar" ] || continue
	name=$(basename "$aar" .aar)
	dir="$target/aar/unpacked/$name"
	[ -d "$dir" ] && continue
	unzip -q -o "$aar" -d "$dir"
	# Test AARs (those Robolectric brings) go to the test class path only
	case "$aar" in
		*/aar/main/*) classes="$target/classes" ;;
		*) classes="$target/test-classes" ;;
	esac
	[ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes"
	if [[ "$aar" == */aar/main/* && -d "$dir/res" ]]; then
		res_dirs+=(-S "$dir/res")
		packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -n 1 | cut -d '"' -f 2)")
	fi
done

# The app's resources come first; assets are stored uncompressed, which openFd needs
aapt package -f -m --auto-add-overlay -0 "" \
	-M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" -A src/main/assets \
	-I /usr/share/android-framework-res/framework-res.apk \
	--extra-packages "$(IFS=:; echo "${packages[*]}")" \
	-J "$target/generated-sources/r" -F "$target/app.ap_"
