/*
 * Field-less marker event; its type alone signals a back press.
 */
package com.dravetix.audiobook.event;

public class MenuTabonBackPressedEvent {}
