/*
 * Stand-in for the messenger core's Vector reply under its obfuscated name (e.g. the users of
 * users.getUsers): c is the list of objects.
 */
package org.telegram.tgnet;

import java.util.ArrayList;

public class m2_2 extends TLObject {
    public ArrayList<Object> c = new ArrayList<>();
}
