/*
 * An empty subclass of BaseModule that adds no members of its own.
 */
package app.modules;

import base.BaseModule;

public class ModuleBase extends BaseModule {
}
