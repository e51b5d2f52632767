// Stand-in for the framework's error report nodes: where in the adapter an error happened.
package com.dordalor.ex;

public enum ExNode {
    INIT, EXIT
}
