package com.quamedex.aios.voice;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/** Starts the program under Robolectric (see ProgramRunner): mvn -q test-compile exec:exec@run */
public class DevMain {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(ProgramRunner.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
