/*
 * Empty package-private class with no members, reachable only from this package.
 */
package com.ixvetor.dianzongguan.waiter.bean;

class TableDetailedOneBean {
}
