/*
 * Runs a test request with no input and reports to TestListener.
 */
package com.rendanix.global.manager.model;

import com.rendanix.global.manager.listener.TestListener;

public interface ITestModel {

    void testModel(TestListener listener);
}
