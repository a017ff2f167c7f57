/*
 * Declares no fields; its only declared member is a public no-argument constructor.
 */
package com.garvotro.easycontrol.beans;

import java.util.ArrayList;

public class OfflineCmdTemp   {
    public OfflineCmdTemp() {
        new ArrayList<>();
    }
}
