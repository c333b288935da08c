/*
 * Kinds of game progress that can be reported: login, role creation, finished guide.
 */
package com.fensatec.type;

public enum FNReportType {
    Login,
    CreateRole,
    GuideFinish
}
