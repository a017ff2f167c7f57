#!/usr/bin/env bash
# Starts EasyControl: the processor stand-in (stubs/) on 127.0.0.1:2000, then MainActivity with the
# real MApplication under Robolectric, its host. Prints the frames exchanged (stand-in log) and what
# the screen shows. Optional argument: seconds to keep the app running (default 8).
set -eu
cd "$(dirname "$0")"
java stubs/ProcessorStandIn.java 2000 &
standin=$!
trap 'kill $standin 2>/dev/null' EXIT
sleep 2
mvn -B -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false -Dlaunch.seconds="${1:-8}"
