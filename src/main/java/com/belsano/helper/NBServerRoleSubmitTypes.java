/*
 * Reasons for a role report; NB.submitServerAndRole sends the constant's name (for example
 * "CREATE_ROLE") as the type parameter.
 */
package com.belsano.helper;

/**
 * 角色信息上报类型
 */
public enum NBServerRoleSubmitTypes {
    ENTER_GAME, CREATE_ROLE, ROLE_LEVELUP
}
