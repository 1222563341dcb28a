/*
 * Holds a role name together with a selection flag.
 */
package team.shu.scdm.sgc.entity;

public class RoleEntity {

    private String roleName;

    private Boolean ifSelected;

    /**
     * Starts every new role unselected, so ifSelected is false, not null, until setIfSelected
     * changes it.
     */
    public RoleEntity(String roleName) {
        this.roleName = roleName;
        this.ifSelected = false;
    }

    public Boolean getIfSelected() {
        return ifSelected;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setIfSelected(Boolean ifSelected) {
        this.ifSelected = ifSelected;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
