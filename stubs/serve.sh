#!/bin/sh
# Stand-in for the app's web server (www.sampleworks.example): serves stubs/www on this machine,
# port 80, with Python's own http.server. android/pushcatcher.txt holds the newer version.
exec python3 -m http.server 80 --bind 127.0.0.1 --directory "$(dirname "$0")/www"
