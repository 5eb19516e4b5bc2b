/*
 * Empty base class extended by the static API helper classes.
 */
package com.taldedor.player.api;

public class ApiBase
{
}
