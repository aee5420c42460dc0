/*
 * Empty class whose only content is the data binding build-info annotation.
 */
package app.worker;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class BuildInfoHolder {

}
