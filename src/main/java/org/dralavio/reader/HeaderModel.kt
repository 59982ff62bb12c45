/*
 * Marker interface that declares no members.
 */
package org.dralavio.reader

interface HeaderModel
