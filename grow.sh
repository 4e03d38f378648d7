#!/bin/sh
# Runs one node of the island DAG: the node's Arguments are the class and its arguments,
# started from alvero.jar in the node's working folder.
exec java -cp alvero.jar "$@"
