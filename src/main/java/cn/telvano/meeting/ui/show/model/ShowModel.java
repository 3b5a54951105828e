/*
 * Declares an empty class with no fields or methods.
 */
package cn.telvano.meeting.ui.show.model;

public class ShowModel {
}
