/* Stand-in for the Bukkit API (stubs/). */
package org.bukkit;

public enum Difficulty { PEACEFUL, EASY, NORMAL, HARD }
