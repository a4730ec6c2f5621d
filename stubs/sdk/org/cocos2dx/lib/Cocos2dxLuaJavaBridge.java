/*
 * Stand-in for the cocos2d-x script bridge (the engine and its Lua scripts are not rebuilt): prints
 * and records each call to the game script.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxLuaJavaBridge {

    private static final List<String> sCalls = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Each call, as "function value", in the order made.
     */
    public static List<String> getCalls() {
        return sCalls;
    }

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        String call = luaFunctionName + " " + value;
        System.out.println("script <- " + call);
        sCalls.add(call);
        return 0;
    }
}
