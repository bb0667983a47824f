#!/bin/sh
# Installs what the program needs on this machine (run as root): the settings and PLL templates in
# /etc/CAENUpgrader, and the stand-ins from stubs/ (the CAENComm library and the board and bridge
# tools).
set -e
cd "$(dirname "$0")"
mkdir -p /etc/CAENUpgrader
cp -r etc/CAENUpgrader/. /etc/CAENUpgrader/
gcc -shared -fPIC -O2 -o /usr/local/lib/libCAENComm.so stubs/CAENComm.c
ldconfig
install -m 755 stubs/cvUpgrade stubs/DTHVUpgrade stubs/DeskBoot stubs/CAENBridgeUpgrade /usr/local/bin/
