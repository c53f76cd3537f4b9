/*
 * Declares an empty, final, public class with no members.
 */
package com.veltetor.teacher;

public final class BindingStub {
}
