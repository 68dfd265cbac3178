/*
 * Stand-in for the messenger core's Vector: a reply that is a list of objects.
 */
package org.telegram.tgnet;

import java.util.ArrayList;

public class Vector extends TLObject {
    public ArrayList<Object> objects = new ArrayList<>();
}
