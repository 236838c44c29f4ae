/*
 * Empty class with no fields, methods or constructor parameters.
 */
package com.bu.taociguan.app.model

class EmptyEntity
