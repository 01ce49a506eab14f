/* Stand-in for AureliumSkills (stubs/): the fishing skill. */
package com.archyx.aureliumskills.skills;

public enum Skills { FISHING }
