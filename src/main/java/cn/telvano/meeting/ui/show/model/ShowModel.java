package cn.telvano.meeting.ui.show.model;

/**
 * Empty and does not implement IShowModel.
 */
public class ShowModel {
}
