/*
 * Collects dry-air constants and ideal-gas relations: density from pressure and temperature, speed
 * of sound, and Sutherland viscosity. kinematicViscosity and reynoldsNumber chain these together.
 * The main method prints Reynolds and Mach numbers for a 0.022 m length at three altitude and
 * temperature cases. It then prints a kinematic-viscosity table and exits.
 */
package ch.aldeno.aero.constants;

import ch.aldeno.aero.AirspeedHelper;
import ch.aldeno.aero.Atmo;
import ch.aldeno.units.UnitHelper;

public final class Air {

    
    /*
     * Gas-constant of air in J/(kg*K)
     */
    public static final double R = 287.0528738362446;

    /*
     * Ratio of specific heats at constant pressure and constant volume 
     */
    public static final double GAMMA = 1.4;
    
    /**
     * Ideal-gas law with t in kelvin and p in pascal, so 101325 / (R * 288.15) gives about 1.225
     * kg/m³.
     */
    public static double density(double t, double p) {
        double rho = p/(R*t);
        return rho;
    }

    /**
     * At 288.15 K, sqrt(1.4 * R * 288.15) is about 340.3 m/s.
     */
    public static double speedOfSound(double T) {
        double G = GAMMA * R * T;
        double a = Math.pow(G, 0.5);
        return a;
    }

    public static double kinematicViscosity(double T, double density) {
        double dynVisc = dynamicViscosity(T);
        double kinVisc = dynVisc/density;
        return kinVisc;
    }
    
    /*
     * Sutherland's Equation (SI-Units, with beta = 110.4K)
     */
    public static double dynamicViscosity(double T) {
        // At 288.15 K this gives 1.458e-6 * 4891.3 / 398.55, about 1.789e-5 Pa·s.
        double mu = 1.458e-6 * Math.pow(T, 1.5) / (T+110.4);
        return mu;
    }

    /*
     * Suthlands Dynamic Viscosity as SI. 
     * Subsequently they take the obtained viscosity to compute reynolds
     */
    public static double reynoldsNumber(double lenght, double qc, double ps, double SAT) {
        
        // Density
        double rho = density(SAT, ps);
        
        // Kinematic Viscosity
        double nue = kinematicViscosity(SAT, rho);
        
        // TAS
        double TAS = AirspeedHelper.TAS2(qc, ps, SAT);
        
        // SAT feeds both density and viscosity, so one temperature sets nue. For example, TAS 33
        // m/s, length 0.022 m and nue 1.461e-5 m²/s give Re near 49,700.
        double Re = TAS*lenght / nue;
        return Re;
    }

    private static void print(double lenght, double CAS, double Hp, double SAT) {
        
        double ps = Atmo.pressure(Hp);
        double qc = AirspeedHelper.CAS2QC(CAS);
        double Re = reynoldsNumber(lenght, qc, ps, SAT);
        
        // Check Mach
        double Ma = AirspeedHelper.Ma_subsonic(qc, ps);
        
        System.out.println("CAS = " + CAS + " m/s");
        // SAT arrives in kelvin and is printed in °C. It is passed apart from Hp, so non-ISA
        // temperatures can be tried at the same altitude.
        System.out.println("Hp = " + Hp + " m, " + (SAT-ISA.TABS_KELVIN) + " °C");
        System.out.println("Re = " + Re);
        System.out.println("Ma = " + Ma);
        System.out.println();
        
    }
    
    
    public static void main(String...args) {
        double l = 0.022;
        // Adding 0.5 before the int cast rounds a positive speed to the nearest whole m/s, so
        // 33.44 becomes 33.
        double CAS = (int) (UnitHelper.knt2mps(65) + 0.5);
        print(l, CAS, 0, ISA.TABS_KELVIN + 15);
        print(l, CAS, 18440.4, ISA.TABS_KELVIN-55);
        print(l, CAS, 18440.4, ISA.TABS_KELVIN-90);
        
        // Steps of 5.0 from -90 stay exact in double, so 80 is included and 35 rows print, each at
        // Atmo.pressure(20000).
        for(double T=-90; T <= 80; T += 5.0) {
            double K = ISA.TABS_KELVIN + T;
            double ps = Atmo.pressure(20000); //Hp
            double density = density(K, ps);
            double kinViscosity = kinematicViscosity(K, density);
            System.out.println(T + "\t" + kinViscosity);
        }
        
        System.exit(0);
    }
}
