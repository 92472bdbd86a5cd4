/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.normevo.store545.services;

class Placeholder {
}
