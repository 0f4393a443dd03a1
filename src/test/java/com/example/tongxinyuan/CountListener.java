package com.example.tongxinyuan;

import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

/** Prints Surefire's test count, which mvn -q would hide. */
public class CountListener extends RunListener {
	@Override
	public void testRunFinished(Result result) {
		System.out.println("Tests run: " + result.getRunCount() + ", Failures: "
				+ result.getFailureCount() + ", Skipped: " + result.getIgnoreCount());
	}
}
