// Stand-in for Kochava's consent callback.
package com.kochava.base;

public interface ConsentStatusChangeListener {
    void onConsentStatusChange();
}
